/*
 * Data holder for one photo folder: name, path, cover Photo and its photos.
 */
package app.photopicker;

import java.util.List;

/**
 * @description:图片文件夹
 */
public class ImageFolder {

    public String name;//当前文件夹的名字
    public String path;//当前文件夹的路径
    public Photo cover;//封面图片信息
    public List<Photo> images;//当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        // Folders are equal when paths match ignoring case; other types print the cast failure and
        // fall back to identity.
        try {
            ImageFolder folder = (ImageFolder) o;
            return this.path.equalsIgnoreCase(folder.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
