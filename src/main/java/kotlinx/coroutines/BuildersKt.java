/*
 * Static entry points that hand each call, unchanged, to the same-shaped overload of e_2 and
 * return its result. Nothing is stored here, so the methods share no state and need no call order.
 */
package kotlinx.coroutines;

@c.m(a = {1, 1, 15}, b = {"kotlinx/coroutines/BuildersKt__BuildersKt",
		"kotlinx/coroutines/BuildersKt__Builders_commonKt"})
public final class BuildersKt
{
	public static final <T> Object a(c.c.g context, c.f.a.m<? super CoroutineScope, ? super c.c.d_2<? super T>, ? extends Object> block, c.c.d_2<? super T> continuation)
	{
		return e_2.a(context, block, continuation);
	}
	
	public static final Job a(CoroutineScope scope, c.c.g context, CoroutineStart start, c.f.a.m<? super CoroutineScope, ? super c.c.d_2<? super c.z>, ? extends Object> block)
	{
		return e_2.a(scope, context, start, block);
	}
	
	// The mask and marker arguments are passed on untouched; any effect they have lies inside e_2.
	public static Job a(CoroutineScope scope, c.c.g context, CoroutineStart start, c.f.a.m block, int mask, Object marker)
	{
		return e_2.a(scope, context, start, block, mask, marker);
	}
}
