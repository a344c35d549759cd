package drawer;

/** A category of the app drawer, by its categoryId. */
public class CategoryItem {
    private final int id;
    private String name;

    /**
     * Leaves name null, so getName returns null for items built this way.
     */
    public CategoryItem(int id) {
        this.id = id;
    }

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
