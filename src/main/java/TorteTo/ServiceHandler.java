/*
 * Declares a RequestHandler subtype with no members of its own, so a ServiceHandler is used only
 * through the RequestHandler contract.
 */
package TorteTo;

public interface ServiceHandler extends RequestHandler
{
}
