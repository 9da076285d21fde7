package cn.brilelix.partybuild.fragment.home.data;

import java.util.Arrays;

/**
 * The badges that changed, sent as the payload of a partial rebind: firPos the indexes of the
 * groups, secondPos the indexes of the menus within them.
 */
public class RefreshInfo {
    private Integer[] firPos;
    private Integer[] secondPos;

    public Integer[] getFirPos() {
        return firPos;
    }

    public void setFirPos(Integer[] firPos) {
        this.firPos = firPos;
    }

    public Integer[] getSecondPos() {
        return secondPos;
    }

    public void setSecondPos(Integer[] secondPos) {
        this.secondPos = secondPos;
    }

    @Override
    public String toString() {
        return "RefreshInfo{firPos=" + Arrays.toString(firPos) + ", secondPos=" + Arrays.toString(secondPos) + '}';
    }
}
