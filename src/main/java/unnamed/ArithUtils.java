package unnamed;

import java.math.BigDecimal;

public class ArithUtils {


    /** * 提供（相对）精确的乘法运算。 * * @param v1 * 被乘数 * @param v2 * 乘数 * @return 两个参数的积 */

    public static double multiply2(double v1, double v2) {

        // BigDecimal.valueOf uses the shortest decimal form of the double, so 0.1
        // stays 0.1. The product goes back to double.
        BigDecimal b1 = BigDecimal.valueOf(v1);

        BigDecimal b2 = BigDecimal.valueOf(v2);

        return b1.multiply(b2).doubleValue();

    }

    /** * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 * * 定精度，以后的数字四舍五入。 * * @param v1 * 被除数 * @param v2 * 除数 * @param scale * 表示表示需要精确到小数点以后几位。 * @return 两个参数的商 */

    public static double divide2(double v1, double v2, int scale) throws IllegalAccessException {


        // A negative scale throws IllegalAccessException, and a zero divisor throws
        // ArithmeticException from divide. Rounding is half-up, so 2/3 at scale 2 gives 0.67.
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }

        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
}
