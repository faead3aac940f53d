package com.facebook;

/**
 * Stand-in for the Facebook sign-in service (not available here): the answer of a request,
 * handed to the callback beside the answered object.
 */
public class GraphResponse {
}
