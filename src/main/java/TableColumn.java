/*
 * Holds one table column: an optional integer header plus an ordered list of cells identified by
 * page number. Cells can be pushed on top with a length cap, replaced by page, rotated, or have
 * every reference count raised in place, while copySetCells builds fresh cell objects.
 */
import java.util.ArrayList;

public class TableColumn {

    private int          header;
    private boolean      hasHeader = false;
    private ArrayList<TableCell> cells = new ArrayList<TableCell>();

    public int getHeader() {
        return header;
    }

    /**
     * Setting a header also sets hasHeader, so getHeader is meaningful only after this call.
     */
    public void setHeader(int header) {
        this.header    = header;
        this.hasHeader = true;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public ArrayList<TableCell> getCells() {
        return cells;
    }

    /**
     * Each cell's page, flags and reference counts are copied into new cells, so later edits here
     * leave the caller's cells untouched.
     */
    public void copySetCells(ArrayList<TableCell> cells) {
        ArrayList<TableCell> copy = new ArrayList<TableCell>();
        for (TableCell c: cells) {
            TableCell newcell = new TableCell(c.getPageNum());
            newcell.setBlueFlag(   c.isBlueFlag());
            newcell.setYellowFlag( c.isYellowFlag());
            newcell.setRedFlag(    c.isRedFlag());
            newcell.setRefCount(   c.getRefCount());
            newcell.setHasRefCount(c.isHasRefCount());
            copy.add(newcell);
        }
        this.cells = copy;
    }

    public boolean inCells(int i) {
        for (TableCell c: cells) {
            if ( c.getPageNum() == i ) { return true; }
        }
        return false;
    }

    public void addCellOnTop(TableCell c, int size) {
        cells.add(0, c);

        // ensure it stays a fixed length list
        if (cells.size() > size) {
            // Only one cell is dropped, so with size 3 and [a,b,c], adding d gives [d,a,b].
            cells.remove(cells.size() - 1);
        }
    }

    public void replaceCell(int pageNum, TableCell newCell) {
        // A cell with pageNum must exist, and i ends at its first match.
        int i = 0;
        for (TableCell c: cells) {
            if (c.getPageNum() == pageNum) { break; }
            i++;
        }
        cells.remove(i);
        cells.add(i, newCell);
    }

    public void rotateOne() {
        // Moves the last cell to the front, so [a,b,c] becomes [c,a,b], and the list must be
        // non-empty.
        TableCell temp = cells.get(cells.size() - 1);
        cells.remove(cells.size() - 1);
        cells.add(0, temp);
    }

    public void incrementRefCount() {
        for (TableCell c: cells) {
            c.setRefCount(c.getRefCount() + 1);
        }
    }

}
