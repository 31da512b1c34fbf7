/*
 * Holds what one cell of a page table shows: a page number fixed at construction, an optional
 * colour, three independent flags and a reference count whose presence is tracked apart from its
 * value, so a count of zero can be told from no count at all.
 */
import org.eclipse.swt.graphics.Color;

public class TableCell {

    private int     pageNum;
    /**
     * Stays null until setColor is called.
     */
    private Color   color;
    private boolean blueFlag    = false;
    private boolean yellowFlag  = false;
    private boolean redFlag     = false;
    /**
     * Reads as 0 until a count is set; only hasRefCount tells whether that 0 was set.
     */
    private int     refCount;
    private boolean hasRefCount = false;

    public TableCell(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isBlueFlag() {
        return blueFlag;
    }

    public void setBlueFlag(boolean blueFlag) {
        this.blueFlag = blueFlag;
    }

    public boolean isYellowFlag() {
        return yellowFlag;
    }

    public void setYellowFlag(boolean yellowFlag) {
        this.yellowFlag = yellowFlag;
    }

    public boolean isRedFlag() {
        return redFlag;
    }

    public void setRedFlag(boolean redFlag) {
        this.redFlag = redFlag;
    }

    public int getRefCount() {
        return refCount;
    }

    /**
     * Setting a count also marks the cell as having one.
     */
    public void setRefCount(int refCount) {
        this.refCount    = refCount;
        this.hasRefCount = true;
    }

    public boolean isHasRefCount() {
        return hasRefCount;
    }

    /**
     * Clearing the flag keeps refCount as it was, so setting the flag true again shows the old
     * value.
     */
    public void setHasRefCount(boolean hasRefCount) {
        this.hasRefCount = hasRefCount;
    }

}
