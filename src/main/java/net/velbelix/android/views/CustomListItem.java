package net.velbelix.android.views;

/**
 * One entry of a CustomListDialog: the name shown and the id it stands for.
 */
public class CustomListItem {

    private String name;
    private String id;

    /**
     * Both values are kept as given; null is not checked.
     */
    public CustomListItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
