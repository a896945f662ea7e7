/*
 * Mutable holder of ten integer base values with per-instance defaults; each setter overwrites its
 * own field without checking it against the others.
 */
package app.bridge;

public final class IdBaseRanges {
    /**
     * Defaults fall in three groups spaced by 10000 (1, 10001, 20001; then 100001, 110001, 120001;
     * then 200001, 210001, 220001), plus a tenth value of 300001.
     */
    private int baseOne = 1;
    private int baseTwo = 10001;
    private int baseThree = 20001;
    private int baseFour = 100001;
    private int baseFive = 110001;
    private int baseSix = 120001;
    private int baseSeven = 200001;
    private int baseEight = 210001;
    private int baseNine = 220001;
    private int baseTen = 300001;


    public final int getBaseOne() {
        return this.baseOne;
    }

    public final int getBaseTwo() {
        return this.baseTwo;
    }

    public final int getBaseThree() {
        return this.baseThree;
    }

    public final int getBaseNine() {
        return this.baseNine;
    }

    public final int getBaseFour() {
        return this.baseFour;
    }

    public final int getBaseFive() {
        return this.baseFive;
    }

    public final int getBaseSix() {
        return this.baseSix;
    }

    public final int getBaseTen() {
        return this.baseTen;
    }

    /**
     * Any int is accepted here and in the other setters, including zero or negative values, so the
     * ascending order of the defaults holds only while callers keep it.
     */
    public final void setBaseOne(final int baseOne) {
        this.baseOne = baseOne;
    }

    public final void setBaseTwo(final int baseTwo) {
        this.baseTwo = baseTwo;
    }

    public final void setBaseThree(final int baseThree) {
        this.baseThree = baseThree;
    }

    public final void setBaseNine(final int baseNine) {
        this.baseNine = baseNine;
    }

    public final void setBaseFour(final int baseFour) {
        this.baseFour = baseFour;
    }

    public final void setBaseFive(final int baseFive) {
        this.baseFive = baseFive;
    }

    public final void setBaseSix(final int baseSix) {
        this.baseSix = baseSix;
    }

    public final void setBaseTen(final int baseTen) {
        this.baseTen = baseTen;
    }

}
