package str.playerwarps.gui.types;

/**
 * A one-page menu of 27 slots, used for the warp control panel.
 */
public class PaginatedGUICP extends PaginatedGUI {

    public PaginatedGUICP(String name) {
        super(name, 27);
    }
}
