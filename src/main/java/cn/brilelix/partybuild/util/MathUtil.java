package cn.brilelix.partybuild.util;

import java.math.BigDecimal;

public class MathUtil {

    /**
     * a / b rounded half up to scale decimal places.
     */
    public static double div(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
