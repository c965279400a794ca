/*
 * Empty marker interface with no members; implementers take on no methods.
 */
package app.imagepipeline.marker;

public interface Marker {

}
