package app.weather.widget;

/**
 * Each constant holds a generated Android resource ID, so a value is only valid for the resource
 * table it was built with. Regenerating resources can shift every number, and the whole table must
 * then be replaced together, never edited one entry at a time.
 */
public final class ResourceIds {
    /**
     * The IDs are not in alphabetical order of their names. For example, resIdBigF is 2131297388
     * but resIdBigG is 2131297390, and resIdBigF0 is 2131297443 but resIdBigG0 is 2131297444. Code
     * must look constants up by name and must never compute one by adding an offset to another.
     */
    public static final int resIdBigA = 2131297383;
    public static final int resIdBigA0 = 2131297437;
    public static final int resIdBigB = 2131297384;
    public static final int resIdBigB0 = 2131297438;
    public static final int resIdBigC = 2131297385;
    public static final int resIdBigC0 = 2131297439;
    public static final int resIdBigD = 2131297386;
    public static final int resIdBigD0 = 2131297440;
    public static final int resIdBigE = 2131297387;
    public static final int resIdBigE0 = 2131297441;
    public static final int resIdBigF = 2131297388;
    public static final int resIdBigF0 = 2131297443;
    public static final int resIdBigG = 2131297390;
    public static final int resIdBigG0 = 2131297444;
    public static final int resIdBigH = 2131297391;
    public static final int resIdBigH0 = 2131297446;
    public static final int resIdBigI = 2131297392;
    public static final int resIdBigI0 = 2131297447;
    public static final int resIdBigJ = 2131297393;
    public static final int resIdBigJ0 = 2131297448;
    public static final int resIdBigK = 2131297394;
    public static final int resIdBigK0 = 2131297449;
    public static final int resIdBigL = 2131297395;
    public static final int resIdBigL0 = 2131297450;
    public static final int resIdBigM = 2131297396;
    public static final int resIdBigM0 = 2131297451;
    public static final int resIdBigN = 2131297397;
    public static final int resIdBigN0 = 2131297452;
    public static final int resIdBigO = 2131297398;
    public static final int resIdBigO0 = 2131297453;
    public static final int resIdBigP = 2131297399;
    public static final int resIdBigP0 = 2131297455;
    public static final int resIdBigQ = 2131297400;
    public static final int resIdBigQ0 = 2131297456;
    public static final int resIdBigR = 2131297401;
    public static final int resIdBigR0 = 2131297457;
    public static final int resIdBigS = 2131297402;
    public static final int resIdBigS0 = 2131297458;
    public static final int resIdBigT = 2131297403;
    public static final int resIdBigT0 = 2131297460;
    public static final int resIdBigU = 2131297404;
    public static final int resIdBigU0 = 2131297461;
    public static final int resIdBigV = 2131297405;
    public static final int resIdBigV0 = 2131297462;
    public static final int resIdBigW = 2131297406;
    public static final int resIdBigW0 = 2131297463;
    public static final int resIdBigX = 2131297407;
    public static final int resIdBigX0 = 2131297464;
    public static final int resIdBigY = 2131297408;
    public static final int resIdBigY0 = 2131297465;
    public static final int resIdBigZ = 2131297409;
    public static final int resIdBigZ0 = 2131297466;
    /**
     * The Small group has three series, where the Big group has two. The third series stops after
     * T: U through Z have only the plain and 0 forms, so there is no resIdSmallU1 or later.
     */
    public static final int resIdSmallA = 2131297356;
    public static final int resIdSmallA0 = 2131297410;
    public static final int resIdSmallA1 = 2131297468;
    public static final int resIdSmallB = 2131297357;
    public static final int resIdSmallB0 = 2131297411;
    public static final int resIdSmallB1 = 2131297469;
    public static final int resIdSmallC = 2131297358;
    public static final int resIdSmallC0 = 2131297412;
    public static final int resIdSmallC1 = 2131297470;
    public static final int resIdSmallD = 2131297359;
    public static final int resIdSmallD0 = 2131297413;
    public static final int resIdSmallD1 = 2131297471;
    public static final int resIdSmallE = 2131297360;
    public static final int resIdSmallE0 = 2131297414;
    public static final int resIdSmallE1 = 2131297472;
    public static final int resIdSmallF = 2131297361;
    public static final int resIdSmallF0 = 2131297415;
    public static final int resIdSmallF1 = 2131297473;
    public static final int resIdSmallG = 2131297362;
    public static final int resIdSmallG0 = 2131297416;
    public static final int resIdSmallG1 = 2131297474;
    public static final int resIdSmallH = 2131297363;
    public static final int resIdSmallH0 = 2131297417;
    public static final int resIdSmallH1 = 2131297475;
    public static final int resIdSmallI = 2131297364;
    public static final int resIdSmallI0 = 2131297418;
    public static final int resIdSmallI1 = 2131297476;
    public static final int resIdSmallJ = 2131297365;
    public static final int resIdSmallJ0 = 2131297420;
    public static final int resIdSmallJ1 = 2131297477;
    public static final int resIdSmallK = 2131297366;
    public static final int resIdSmallK0 = 2131297421;
    public static final int resIdSmallK1 = 2131297478;
    public static final int resIdSmallL = 2131297367;
    public static final int resIdSmallL0 = 2131297422;
    public static final int resIdSmallL1 = 2131297479;
    public static final int resIdSmallM = 2131297368;
    public static final int resIdSmallM0 = 2131297423;
    public static final int resIdSmallM1 = 2131297480;
    public static final int resIdSmallN = 2131297369;
    public static final int resIdSmallN0 = 2131297424;
    public static final int resIdSmallN1 = 2131297481;
    public static final int resIdSmallO = 2131297370;
    public static final int resIdSmallO0 = 2131297425;
    public static final int resIdSmallO1 = 2131297482;
    public static final int resIdSmallP = 2131297371;
    public static final int resIdSmallP0 = 2131297426;
    public static final int resIdSmallP1 = 2131297483;
    public static final int resIdSmallQ = 2131297372;
    public static final int resIdSmallQ0 = 2131297427;
    public static final int resIdSmallQ1 = 2131297484;
    /**
     * The gap here is the same kind: resIdSmallQ is 2131297372 and resIdSmallR is 2131297374, so
     * 2131297373 is skipped. Adding one to a letter's ID does not give the next letter.
     */
    public static final int resIdSmallR = 2131297374;
    public static final int resIdSmallR0 = 2131297428;
    public static final int resIdSmallR1 = 2131297485;
    public static final int resIdSmallS = 2131297375;
    public static final int resIdSmallS0 = 2131297429;
    public static final int resIdSmallS1 = 2131297486;
    public static final int resIdSmallT = 2131297376;
    public static final int resIdSmallT0 = 2131297430;
    public static final int resIdSmallT1 = 2131297487;
    public static final int resIdSmallU = 2131297377;
    public static final int resIdSmallU0 = 2131297431;
    public static final int resIdSmallV = 2131297378;
    public static final int resIdSmallV0 = 2131297432;
    public static final int resIdSmallW = 2131297379;
    public static final int resIdSmallW0 = 2131297433;
    public static final int resIdSmallX = 2131297380;
    public static final int resIdSmallX0 = 2131297434;
    public static final int resIdSmallY = 2131297381;
    public static final int resIdSmallY0 = 2131297435;
    public static final int resIdSmallZ = 2131297382;
    public static final int resIdSmallZ0 = 2131297436;
}
