package com.aldelio.metal360.json;

import com.google.gson.reflect.TypeToken;

/**
 * Gives TypeToken no type argument, so constructing it throws; JsonUtils.fromJsonList builds its
 * List<T> type from the element class instead.
 */
final class RawTypeToken extends TypeToken {

	}
