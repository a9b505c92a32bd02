/* Stand-in for the Facebook SDK's GameRequestContent: the invitation's message. */
package com.facebook.share.model;

public final class GameRequestContent {
    final String message;

    GameRequestContent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "game request \"" + message + "\"";
    }

    /**
     * Only the message is kept, unlike the SDK's builder, which also takes recipients and a title.
     */
    public static final class Builder {
        String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message);
        }
    }
}
