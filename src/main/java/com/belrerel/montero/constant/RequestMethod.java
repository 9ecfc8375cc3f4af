package com.belrerel.montero.constant;

/**
 * HTTP methods that RestClient.execute sends; its name is the request method.
 */
public enum RequestMethod {
	POST
}
