package app.channelmenu;

/** Told of the row picked at a position. */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
