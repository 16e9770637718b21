package str.playerwarps.gui.types;

/**
 * A one-page menu of 36 slots, used for the wall editors.
 */
public class PaginatedGUIAllPages extends PaginatedGUI {

    public PaginatedGUIAllPages(String name) {
        super(name, 36);
    }
}
