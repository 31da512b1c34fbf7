import java.util.Date;
import java.util.Random;

/**
 * Véletlenszerű 20 oldalszámot generáló osztály.
 * Nem deterministikus.
 */
public class RandomGenerator {

	/**
	 * Generálás
	 * @return A végeredmény szöveges, lapszámok " " (space) karakterel elválasztva, az utolsó után nincs elválasztó
	 */
	public String generate(){
		String ret = "";
				
		// Seeded with the current time, so two calls within the same millisecond give the same
		// sequence.
		Random rnd = new Random(new Date().getTime());
		
		// 19 digits with trailing spaces plus one last digit give 20 values from 0 to 9, in the
		// format generate splits.
		for(int i = 0 ; i < 19 ; ++i){
			ret = ret.concat(rnd.nextInt(10) + " ");
		}
		// utolso -> nem " " karakter
		ret = ret.concat(String.valueOf(rnd.nextInt(10)));

		return ret;
	}
}
