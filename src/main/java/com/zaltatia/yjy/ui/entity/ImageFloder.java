package com.zaltatia.yjy.ui.entity;

/**
 * One folder of pictures on the phone: its path, the first picture and how many it holds.
 */
public class ImageFloder {
    private String dir;
    private String firstImagePath;
    private int count;
    private String name;

    public String getDir() {
        return dir;
    }

    /**
     * Also names the folder after the last part of its path.
     */
    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }
}
