// Stand-in for the app's own server: an answer {"status":"error","code":N}.
package stubserver;

/** Thrown by a handler; the server answers {"status":"error","code":code} with HTTP 200. */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    // codes the app's http/MyException knows
    static final int CUSTOMER_EXISTS = 1201, CUSTOMER_HELD = 1202, NOT_FOR_SALE = 1301,
            UNIT_RESERVED = 1302, UNIT_CHANGED = 1303, OTHER_CUSTOMERS_UNIT = 1304,
            PARAM = 8002, ACCOUNT = 8003, PASSWORD = 8004, CODE_WRONG = 8006, CODE_EXPIRED = 8007,
            USER_EXISTS = 8008, NO_USER = 8009, BAD_PICTURE = 8101, NO_SALE = 8202,
            NO_BUILD = 8501, BUILD_NOT_MINE = 8502;

    final int code;

    ApiError(int code) {
        super("code " + code);
        this.code = code;
    }
}
