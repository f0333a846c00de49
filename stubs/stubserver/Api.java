// Stand-in for the app's own server: one endpoint.
package stubserver;

/**
 * One endpoint. It answers a JSONObject (the server adds "status" and "token" when missing) or,
 * for meta/getAllLocation, a JSONArray.
 */
interface Api {
    Object call(Req r) throws Exception;
}
