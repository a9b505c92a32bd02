/* Stand-in for the Facebook SDK's GraphResponse: the answer of a request handled here. */
package com.facebook;

public class GraphResponse {
    private final String body;

    public GraphResponse(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + body + "}";
    }
}
