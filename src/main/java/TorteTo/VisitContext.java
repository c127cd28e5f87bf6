package TorteTo;

/** Where a visitor hook is called; a walk over a filter tells nothing more. */
class VisitContext {
}
