package app.channelmenu;

/** Told of a click on the row at a position. */
public interface MenuItemListener {
    void onItemClick(int position);
}
