package model;

/**
 * An image shipped in the assets under Images/<folder>/<imageName>.
 */
public final class ClipItem {
    public final String imageName;
    public final String imagePath;
    public final String folder;

    public ClipItem(String imageName, String imagePath, String folder) {
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.folder = folder;
    }
}
