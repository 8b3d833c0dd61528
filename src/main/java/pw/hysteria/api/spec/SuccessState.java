/*
 * Enumerates five outcome states, from success and failure to not available.
 */
package pw.hysteria.api.spec;

public enum SuccessState
{
	SUCCESS,FAILURE,WARNING,INDETERMINED,NOT_AVAILABLE
}
