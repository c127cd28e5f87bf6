package TorteTo;

/** The Admin API (GraphQL) handler; the Admin API issue writes it. Until then it plans like a REST table. */
public class AdminApiHandler extends BaseQueryHandler
{
}
