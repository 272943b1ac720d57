package com.samsung.android.support.senl.nt.stt.picker.utils

import java.util.ArrayList

/**
 * Matches search input written as Hangul initial consonants against a title by mapping each title
 * syllable to its initial first.
 */
object InitialKoreanUtil {
    private val initials = charArrayOf(
        'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ')

	/**
	 * check the characters are contained in the title with initial hangul code
	 */
	fun checkInitialTitle(charArray: CharArray, title: String): Boolean {
		// An empty title or empty input never matches.
		if (title.isNotEmpty() && charArray.isNotEmpty()) {
			val initialCode = CharArray(title.length)
			for (i in title.indices) {
				initialCode[i] = getInitialCharacter(title[i])
			}

			val ch = charArray[0]
			var isEqual = false
			var index = 0
			while (index < title.length) {
				if (ch == initialCode[index]) {
					index++ // index is forwarded
					isEqual = true
					var subIndex = 1
					// reaching the end of the title also counts as a match
					while (subIndex < charArray.size && index < title.length) {
						if (charArray[subIndex] == initialCode[index]) {
							subIndex++
							index++ // index is forwarded
							continue
						}
						index -= subIndex // resume from the character after this run's start
						isEqual = false
						break
					}
					if (isEqual) {
						return isEqual
					}
				}
				index++
			}
			return isEqual
		}
		return false
	}

	/**
	 * check the characters are contained in the title with initial hangul code
	 * matched indexes of the title are put into index
	 */
	fun checkInitialTitle(charArray: CharArray, title: String, index: MutableList<Int>?): Boolean {
		var subIndex: Int
		// Collects the title positions of every complete run, not just the first; e.g. input "ㄱㄴ"
		// on "가나다가나" gives [0, 1, 3, 4].
		index ?: return false

		index.clear()
		val initialCode = CharArray(title.length)
		for (i in title.indices) {
			initialCode[i] = getInitialCharacter(title[i])
		}
		// charArray must not be empty; its first element is read without a check.
		val set = charArray[0]
		var isEqual = false
		var targetInitialIndex = 0
		while (targetInitialIndex < title.length) {
			val subIndexList = ArrayList<Int>()
			if (set == initialCode[targetInitialIndex]) {
				subIndexList.add(targetInitialIndex)
				targetInitialIndex++
				subIndex = 1
				var matched = true
				while (subIndex < charArray.size && targetInitialIndex < title.length) {
					if (charArray[subIndex] == initialCode[targetInitialIndex]) {
						subIndexList.add(targetInitialIndex)
						subIndex++
						targetInitialIndex++
						continue
					}
					// A broken run leaves none of its positions behind.
					subIndexList.clear()
					targetInitialIndex -= subIndex // resume from the character after this run's start
					matched = false
					break
				}
				if (matched) {
					targetInitialIndex-- // the position after the run is checked next
					isEqual = true
				}
			}
			index.addAll(subIndexList)
			targetInitialIndex++
		}
		return isEqual
	}

	private fun getInitialCharacter(hangul: Char): Char {
		// Anything below the syllable block, including standalone jamo, is returned unchanged so
		// it compares as itself.
		if (hangul.code < '가'.code) {
			return hangul
		}

		// Syllables are laid out as 19 initials × 21 medials × 28 finals from U+AC00, so each
		// initial spans 588 codes; e.g. '나' (U+B098) is 1176 codes in, and 1176 / 588 = 2 gives
		// 'ㄴ'.
		val initialPosition: Int = (hangul.code - '가'.code) / (21 * 28)
		// Codes past the last initial's range are returned unchanged.
		if (initialPosition >= initials.size) {
			return hangul
		}
		val initials = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"
		return initials.substring(initialPosition, initialPosition + 1)[0]
	}

	private fun isInitialCharacter(iniCharacter: Char): Boolean {
		var isInitialCharacter = false
		for (initial in initials) {
			if (iniCharacter == initial) {
				isInitialCharacter = true
				break
			}
		}
		return isInitialCharacter
	}

	/**
	 * check input string is  initial character. like " ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".
	 *
	 * @param input input string
	 * @return return true if all of chars are initial character, else return false
	 */
	fun checkInitialCharacter(input: String): Boolean {
		// An empty string passes, as there is no character to reject.
		val checkCharacters = input.toCharArray()
		for (c in checkCharacters) {
			if (!isInitialCharacter(c)) {
				return false
			}
		}
		return true
	}
}
