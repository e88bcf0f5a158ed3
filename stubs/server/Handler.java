/* Part of the stand-in content server (see ContentServer). */
package server;

/** The endpoints of one module: paths "<module()>/<action>". */
interface Handler {
    String module();

    /** The answer (a Gson tree, a bean or text) to request.action, or null for an unknown action. */
    Object answer(Request request) throws Exception;
}
