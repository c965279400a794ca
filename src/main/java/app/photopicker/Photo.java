/*
 * Represents one picker image by its file path alone.
 */
package app.photopicker;

/**
 * @description:代表一张图片
 */
public class Photo {

    public String path;//照片的路径

    public Photo(String path, String name, long time) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when paths match ignoring case; other types print the cast failure and use
        // identity.
        try {
            Photo other = (Photo) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
