/*
 * Static entry points that pass property names, defaults and bounds unchanged to x or y. The
 * no-argument and single-string overloads go to x; the int, long and boolean overloads go to y. No
 * state is kept, so call order does not matter.
 */
package kotlinx.coroutines.c;

@c.m(a = {1, 1, 15}, b = {"kotlinx/coroutines/internal/SystemPropsKt__SystemPropsKt",
		"kotlinx/coroutines/internal/SystemPropsKt__SystemProps_commonKt"})
public final class SystemPropsKt
{
	public static final int a()
	{
		return x.a();
	}
	
	// With all-int arguments Java picks this overload; a single long argument switches the call to
	// the long version below, which reaches a different y overload.
	public static final int a(String property, int defaultValue, int minValue, int maxValue)
	{
		return y.a(property, defaultValue, minValue, maxValue);
	}
	
	public static int a(String property, int defaultValue, int minValue, int maxValue, int mask, Object marker)
	{
		return y.a(property, defaultValue, minValue, maxValue, mask, marker);
	}
	
	public static final long a(String property, long defaultValue, long minValue, long maxValue)
	{
		return y.a(property, defaultValue, minValue, maxValue);
	}
	
	public static long a(String property, long defaultValue, long minValue, long maxValue, int mask, Object marker)
	{
		return y.a(property, defaultValue, minValue, maxValue, mask, marker);
	}
	
	public static final String a(String property)
	{
		return x.a(property);
	}
	
	public static final boolean a(String property, boolean defaultValue)
	{
		return y.a(property, defaultValue);
	}
}
