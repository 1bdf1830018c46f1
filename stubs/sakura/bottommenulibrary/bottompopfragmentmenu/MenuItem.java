package sakura.bottommenulibrary.bottompopfragmentmenu;

/**
 * Stand-in for the sakura bottom menu's item (the library is not served): its text.
 */
public class MenuItem {

    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
