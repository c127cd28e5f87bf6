package TorteTo;

/** Base of the data objects that scripts pass around. */
class DataObject {
}
