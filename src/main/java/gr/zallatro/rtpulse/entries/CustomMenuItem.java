/*
 * Holds one menu entry: an id, a display name, and either an integer icon or a FontDrawable. The
 * drawable constructor stores icon as -1, and the int constructor leaves drawable null.
 */
package gr.zallatro.rtpulse.entries;

import info.androidhive.fontawesome.FontDrawable;

public class CustomMenuItem {

    public String id;
    public int icon;
    public String name;
    public FontDrawable drawable;

    public CustomMenuItem(String id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public CustomMenuItem(String id, FontDrawable drawable, String name) {
        this.id = id;
        this.icon = -1;
        this.drawable = drawable;
        this.name = name;
    }
}
