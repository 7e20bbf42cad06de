/**
 * Holds seven rank phrases, from "best" down to "seventh best".
 */
class RankNames
{
	/**
	 * Index 0 is "best", and any index above 6 throws.
	 */
	public static final String[] ordinals = new String[]
	{
		"best",
		"second best",
		"third best",
		"fourth best",
		"fifth best",
		"sixth best",
		"seventh best"
	};
}
