/*
 * Empty interface with no members, usable as a type tag.
 */
package app.imagepipeline.tag;

public interface Tag {

}
