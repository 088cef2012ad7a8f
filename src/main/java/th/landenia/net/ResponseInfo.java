/*
 * Plain pair of reply body and transport error text, with no behaviour of its own.
 */
package th.landenia.net;

/**
 * 响应对象: body is the reply, error a transport error text (empty when none).
 */
public class ResponseInfo {
	public Object body;
	public String error;
}
