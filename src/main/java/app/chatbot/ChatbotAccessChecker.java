package app.chatbot;

/**
 * Whether a refused scan target (the server's 40004, no access) is a chatbot page: those have an
 * access-denied screen of their own (umu://chatbot/access-denied) instead of the plain message.
 * Chatbot pages are its web pages (…chatbot#/pages/…) and its umu://chatbot/ links.
 */
public final class ChatbotAccessChecker {

    private ChatbotAccessChecker() {
    }

    public static boolean isAccessDenied(String url) {
        return url != null && (url.contains("chatbot#/pages/") || url.startsWith("umu://chatbot/"));
    }
}
