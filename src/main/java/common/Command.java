/*
 * Runnable-style unit of work exposing a single Run method.
 */
package common;

public abstract class Command
{
	public abstract void	Run();
}
