package com.jalnolor.zbar;

/**
 * Stands in for ZBar's Image (com.jalnolor.zbar binding): "RGB4" holds ARGB ints, convert("Y800")
 * gives the grey (luma) bytes the scanner reads.
 */
public class Image {

    private final int width;
    private final int height;
    private int[] data;
    byte[] gray;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    public Image convert(String format) {
        Image image = new Image(width, height, format);
        image.gray = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int c = data[i];
            image.gray[i] = (byte) ((((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000);
        }
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
