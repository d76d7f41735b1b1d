/*
 * Empty public class with no fields, methods or declared constructor.
 */
package app.storage2;

public class PreferenceBase {
}
