package marsweb;

/** One sol of Mars weather in the daily list. */
public class MarsWeatherBean {
}
