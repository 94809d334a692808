/*
 * Picks a pseudo-random int between two positive bounds, using one shared Random instance.
 */
package com.alvalia.kt.ktandroid.music.d;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    public static int randomInRange(int minTime, int maxTime) {
        if(minTime <= 0 || maxTime <= 0){
            return 0;
        }
        if (minTime >= maxTime) {
            return minTime;
        }
        int result = 0;
        try {
            // nextInt gives 0 to max-1, folded by the span plus one and shifted by min: with min 2
            // and max 5, a draw of 4 gives 4 % 4 = 0, so the result is 2.
            result = (random.nextInt(maxTime ) % (maxTime - minTime + 1)) + minTime;
        }catch (Exception e){
            result = (maxTime-minTime)/2;
        }
        return result;
    }


}
