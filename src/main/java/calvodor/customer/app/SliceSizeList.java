package calvodor.customer.app;

/**
 * A size or slice choice of a dish, with its price and whether it is ticked.
 */
public class SliceSizeList {
    String SliceSizeName, SliceSizePrice;
    boolean checked;

    public SliceSizeList(String SliceSizeName, String SliceSizePrice, boolean checked) {
        this.SliceSizeName = SliceSizeName;
        this.SliceSizePrice = SliceSizePrice;
        this.checked = checked;
    }

    public String getSliceSizeName() {
        return SliceSizeName;
    }

    public String getSliceSizePrice() {
        return SliceSizePrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
