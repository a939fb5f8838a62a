package visitor;

/**
 * This enum is used to show the location of one sign. That is to say, it is used to 
 * represent whether one identifier is class field, method field or argument field.
 */
enum LOC {CLASS, METHOD, ARG}
