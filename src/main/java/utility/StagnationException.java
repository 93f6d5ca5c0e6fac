/*
 * Empty checked exception type; callers must catch or declare it, and it adds no fields.
 */
package utility;

public class StagnationException extends Exception {

}
