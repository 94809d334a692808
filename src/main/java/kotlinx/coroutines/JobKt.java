/*
 * Static entry points that forward each Job or context call directly to the matching overload of
 * bq, returning its result where there is one; no state lives here.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

@c.m(a = {1, 1, 15}, b = {"kotlinx/coroutines/JobKt__FutureKt", "kotlinx/coroutines/JobKt__JobKt"})
public final class JobKt
{
	public static final q a(Job job)
	{
		return bq.a(job);
	}
	
	public static q a(Job job, int mask, Object marker)
	{
		return bq.a(job, mask, marker);
	}
	
	public static final void a(c.c.g context, CancellationException cause)
	{
		bq.a(context, cause);
	}
	
	public static void a(c.c.g context, CancellationException cause, int mask, Object marker)
	{
		bq.a(context, cause, mask, marker);
	}
}
