/*
 * Abstract LibraryLoader subtype with no members; ArchiveLibraryLoader extends it.
 */
package app.nativeloader;

abstract public class SystemLibraryLoader extends LibraryLoader {
}
