/*
 * Part of the backend replacement (test code): the addresses of issue 9: messages, chat and push notices.
 */
package backend;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
