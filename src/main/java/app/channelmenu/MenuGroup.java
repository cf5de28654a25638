package app.channelmenu;

import java.util.ArrayList;

/** One group of the settings menu: its title and its entries. */
public class MenuGroup {
    public String title;
    public ArrayList<String> entries = new ArrayList<>();
}
