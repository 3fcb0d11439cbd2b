/*
 * The only request method; HttpUtility sends every request as POST.
 */
package com.brivolor.healthcollege.support.http;

public enum HttpMethod {
	Post
}
