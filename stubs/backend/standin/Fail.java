// Stand-in back end for the trading app: a refused request, answered with its code and message.
package standin;

final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final String code;

    Fail(String msg) {
        this("900001", msg);
    }

    Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
