/*
 * Splits a character stream into KQML message tokens with a table-driven lexer that has six
 * lexical states. getNextToken picks a matcher by lexState. In DEFAULT it drops some leading
 * characters, then matches one-character literals or runs a ten-state NFA for longer tokens. The
 * other states read a counted string made of '#', a number, a '"' and then that many characters.
 * Matchers report through the shared tokenKind and matchLength. imageBuffer and tokenLength gather
 * text across partial matches, and remainingFixedCount carries the count from one call to the
 * next.
 */
package com.norlador.intelliflow.util.kqml;

import java.io.IOException;
import java.io.PrintStream;

public class KQMLMessageTokenManager implements KQMLMessageConstants
{
/**
 * Characters still expected in the counted string: set from the parsed number in handleLexAction,
 * decremented per character in state 5, cleared when the final token is returned.
 */
int remainingFixedCount = 0;

public  PrintStream debugStream = System.out;
public  void setDebugStream(PrintStream ds) { debugStream = ds; }
/**
 * State 5 matcher: consumes one character and accepts nothing, so getNextToken assigns kind 24
 * with a length of one.
 */
private final int matchNothing()
{
   return 1;
}
/**
 * Masks for inCharSet: charMaskSb is indexed by the low byte when the high byte is zero;
 * charMaskTb is indexed by the high byte otherwise.
 */
static final long[] charMaskTb= {
0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
static final long[] charMaskSb= {(long)0x0L, (long)0x0L, (long)0xffffffffffffffffL, (long)0xffffffffffffffffL
};
/**
 * State 1 matcher: runs the one-state NFA from state 0. A run of accepted characters becomes kind
 * 21; a first character outside the set leaves tokenKind unset, which getNextToken reports as an
 * error.
 */
private final int matchFixedStringState()
{
   return nfaMove(0, 0);
}
protected char curChar;
/**
 * Pushes a state for the next step unless it was already pushed in this step; stateSeen equal to
 * the current stateGeneration marks it, so bumping the generation clears every mark at once.
 */
private final void addState(int state)
{
   if (stateSeen[state] != stateGeneration)
   {
      stateStack[stateCount++] = state;
      stateSeen[state] = stateGeneration;
   }
}
/**
 * Pushes transitionTargets[firstState..lastState] inclusive without the seen check, so a target
 * can appear twice in one step; (7, 9) pushes 3, 5 and 7.
 */
private final void addStatesRange(int firstState, int lastState)
{
   do
   {
      stateStack[stateCount++] = transitionTargets[firstState];
   } while (firstState++ != lastState);
}
private final void addStatePair(int firstState, int lastState)
{
   addState(firstState);
   addState(lastState);
}
/**
 * Same inclusive range as addStatesRange but through addState, so duplicates are dropped; (0, 2)
 * adds states 1, 2 and 4.
 */
private final void addStatesFromTable(int firstState, int lastState)
{
   do
   {
      addState(transitionTargets[firstState]);
   } while (firstState++ != lastState);
}
private final void addStatePairAt(int index)
{
   addState(transitionTargets[index]);
   addState(transitionTargets[index + 1]);
}
/**
 * Simulates the state-1 NFA from startState, with curChar already read at position index. Each
 * pass tests every current state against curChar and records an accept, then swaps stack halves;
 * it returns the count of characters read once no state survives or input ends.
 */
private final int nfaMove(int startState, int index)
{
   int kind = Integer.MAX_VALUE;
   int startsAt = 0;
   stateCount = 1;
   int i = 1;
   stateStack[0] = startState;

   do
   {
      // A new generation lets addState accept states marked during the previous character; just
      // before overflow, resetStates rewinds the counter and clears the marks.
      if (++stateGeneration == Integer.MAX_VALUE)
         resetStates();

      // Below 64 a character maps to one bit of a long, so a character class is a single mask
      // test; 64–127 use the low six bits against a second mask, and higher characters go through
      // the inCharSet tables.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(stateStack[--i])
            {
               case 0:
                  // State 0 loops on itself for each character in this mask, extending the kind-21
                  // match by one per character.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 21)
                        kind = 21;
                     stateStack[stateCount++] = 0;
                  }
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(stateStack[--i])
            {
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // For a char such as 0x3042: hiByte is 0x30, i2 is 0 and l2 is bit 48; i1 is 0x42 >> 6 =
         // 1 and l1 is bit 2. These are the word and bit used to probe the tables.
         int hiByte = (curChar >> 8);
         int i2 = hiByte >> 6;
         long l2 = 1L << (hiByte & 077);
         int i1 = (curChar & 0xff) >> 6;
         long l1 = 1L << (curChar & 077);
         do
         {
            switch(stateStack[--i])
            {
               default : break;
            }
         } while(i != startsAt);
      }
      // Accepts are recorded only where some state accepted, so matchLength stays at the last
      // accepting position while index keeps counting characters read past it.
      if (kind != Integer.MAX_VALUE)
      {
         tokenKind = kind;
         matchLength = index;
         kind = Integer.MAX_VALUE;
      }
      ++index;
      // Swap halves of size one: the states just pushed become current and new pushes restart at
      // the old base; if nothing was pushed, i equals the new startsAt and the match ends.
      if ((i = stateCount) == (startsAt = 1 - (stateCount = startsAt)))
         return index;
      // End of input ends the match with what was read; getNextToken backs up any characters past
      // matchLength.
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return index; }
   }
   while (true);

}
/**
 * Class test at 128 and above for NFA states 0 and 9. The listed high bytes pick a table indexed
 * by the low byte; any other high byte probes charMaskRb by its own value, whose four words cover
 * every high byte up to 255.
 */
private static final boolean inCharSetHigh(int hiByte, int i2, int i1, long l2, long l1)
{
   switch(hiByte)
   {
      case 0: return ((charMaskQb[i1] & l1) != 0L);
      case 48: return ((charMaskPb[i1] & l1) != 0L);
      case 49: return ((charMaskMb[i1] & l1) != 0L);
      case 51: return ((charMaskKb[i1] & l1) != 0L);
      case 61: return ((charMaskJb[i1] & l1) != 0L);
      default : if ((charMaskRb[i2] & l2) != 0L)
                   return true;
                 return false;
   }
}
private final int nextStateDefault(int state, long l)
{
   switch(state)
   {
      default : return -1;
   }
}
private final int nextStateOrNext(int state, long l)
{
   return nfaMatch(nextStateDefault(state, l), state + 1);
}
/**
 * Accepts a token ending at position jjlength without reading on and returns the count consumed,
 * so getNextToken backs up nothing.
 */
private final int acceptToken(int jjlength, int jjkind)
{
   tokenKind = jjkind;
   matchLength = jjlength;
   return jjlength + 1;
}
/**
 * Records a tentative accept, then reads on and lets nfaMatch from state try to extend it. A
 * longer accept overwrites tokenKind and matchLength; end of input keeps the tentative one.
 */
private final int matchAndAdvance(int jjlength, int kind, int state)
{
   tokenKind = kind;
   matchLength = jjlength;
   try {curChar = input_stream.readChar(); }
   catch(IOException e) { return jjlength + 1; }
   return nfaMatch(state, jjlength + 1);
}
/**
 * DEFAULT matcher: characters 0, '#', ''', '(', ')', ',' and '`' are one-character tokens. ':' may
 * extend through state 9 into kind 19. Anything else runs the NFA from state 0.
 */
private final int matchDefaultState()
{
   switch (curChar)
   {
      case 0:
         return acceptToken(0, 6);
      case 35:
         return acceptToken(0, 20);
      case 39:
         return acceptToken(0, 7);
      case 40:
         return acceptToken(0, 10);
      case 41:
         return acceptToken(0, 11);
      case 44:
         return acceptToken(0, 12);
      case 58:
         return matchAndAdvance(0, 9, 9);
      case 96:
         return acceptToken(0, 8);
      default: return nfaMatch(0, 0);
   }
}
/**
 * DEFAULT-state NFA. State 9 loops on its characters to form kind 19. A '"' enters states 1, 2 and
 * 4, and state 4 closes kind 13 on a following '"'. State 2 takes a backslash into escape states
 * 3, 5 and 7.
 */
private final int nfaMatch(int state, int index)
{
   int kind = Integer.MAX_VALUE;
   int startsAt = 0;
   // Halves of size ten: the start state sits at index 0, and next-step states are pushed from
   // index 10.
   stateCount = 10;
   int i = 1;
   stateStack[0] = state;

   do
   {
      if (++stateGeneration == Integer.MAX_VALUE)
         resetStates();

      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(stateStack[--i])
            {
               case 0:
                  if ((0xf7ffec7200000000L & l) != 0L)
                  {
                     if (kind > 19)
                        kind = 19;
                     addState(9);
                     break;
                  }
                  if (curChar == 34)
                     addStatesFromTable(0, 2);
                  break;
               case 1:
                  if ((0xfffffffbffffdbffL & l) != 0L)
                     addStatesFromTable(0, 2);
                  break;
               case 3:
                  if ((0x8400000000L & l) != 0L)
                     addStatesFromTable(0, 2);
                  break;
               case 4:
                  // A closing '"' accepts kind 13 but pushes no state, so the string token can
                  // grow no further.
                  if (curChar == 34 && kind > 13)
                     kind = 13;
                  break;
               // Escape chain: 5 re-enters the body (1, 2, 4) and may go on to 6; 7 leads to 8, 8
               // to 6, and 6 back to the body. An escape therefore spans one to three characters
               // after the backslash.
               case 5:
                  if ((0xff000000000000L & l) != 0L)
                     addStatesFromTable(3, 6);
                  break;
               case 6:
                  if ((0xff000000000000L & l) != 0L)
                     addStatesFromTable(0, 2);
                  break;
               case 7:
                  if ((0xf000000000000L & l) != 0L)
                     stateStack[stateCount++] = 8;
                  break;
               case 8:
                  if ((0xff000000000000L & l) != 0L)
                     { addState(6); }
                  break;
               case 9:
                  if ((0xf7ffec7200000000L & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  addState(9);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(stateStack[--i])
            {
               // From 64 to 127, states 0 and 9 share one mask, so the first character of a
               // kind-19 run and the rest are tested alike.
               case 0:
               case 9:
                  if ((0x47fffffec7ffffffL & l) == 0L)
                     break;
                  if (kind > 19)
                     kind = 19;
                  addState(9);
                  break;
               case 1:
                  if ((0xffffffffefffffffL & l) != 0L)
                     addStatesFromTable(0, 2);
                  break;
               case 2:
                  if (curChar == 92)
                     addStatesRange(7, 9);
                  break;
               case 3:
                  if ((0x14404410000000L & l) != 0L)
                     addStatesFromTable(0, 2);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         int hiByte = (curChar >> 8);
         int i2 = hiByte >> 6;
         long l2 = 1L << (hiByte & 077);
         int i1 = (curChar & 0xff) >> 6;
         long l1 = 1L << (curChar & 077);
         do
         {
            switch(stateStack[--i])
            {
               case 0:
               case 9:
                  if (!inCharSetHigh(hiByte, i2, i1, l2, l1))
                     break;
                  if (kind > 19)
                     kind = 19;
                  addState(9);
                  break;
               case 1:
                  // String-body characters of 128 and above use inCharSet; states 0 and 9 use
                  // inCharSetHigh instead.
                  if (inCharSet(hiByte, i2, i1, l2, l1))
                     addStatesRange(0, 2);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      if (kind != Integer.MAX_VALUE)
      {
         tokenKind = kind;
         matchLength = index;
         kind = Integer.MAX_VALUE;
      }
      ++index;
      // Example: one state pushed after the first character leaves stateCount at 11. Then i
      // becomes 11, startsAt 10, and pushes restart at 0; the next swap sets startsAt to 10 - 10 =
      // 0.
      if ((i = stateCount) == (startsAt = 10 - (stateCount = startsAt)))
         return index;
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return index; }
   }
   while (true);

}
/**
 * State 4 matcher: only '"' is accepted, as one-character kind 23; any other character returns 1
 * with tokenKind unset and ends in TokenMgrError.
 */
private final int matchFixedString()
{
   switch (curChar)
   {
      case 34:
         return acceptToken(0, 23);
      default: return 1;
   }
}
/**
 * Matcher for state 3, and also called in state 2: consumes one character with no accept, so
 * getNextToken assigns kind 22, the token that ends the counted string.
 */
private final int matchProcessingFixedString()
{
   return 1;
}
private final int matchNoFixedStringEnd()
{
   return 1;
}
private static final boolean inCharSet(int hiByte, int i2, int i1, long l2, long l1)
{
   switch(hiByte)
   {
      case 0: return ((charMaskSb[i1] & l1) != 0L);
      default : if ((charMaskTb[i2] & l2) != 0L)
                   return true;
                 return false;
   }
}
static final long[] charMaskRb= {
0x1ff00000fffffffeL, 0xffffffffffffc000L, 0xffffffffL, 0x600000000000000L
};
static final long[] charMaskQb= {(long)0x0L, (long)0x0L, (long)0x0L, (long)0xff7fffffff7fffffL
};
static final long[] charMaskPb= {(long)0x0L, (long)0xffffffffffffffffL, (long)0xffffffffffffffffL, (long)0xffffffffffffffffL
};
static final long[] charMaskMb= {(long)0xffffffffffffffffL, (long)0xffffffffffffffffL, (long)0xffffL, (long)0x0L
};
static final long[] charMaskKb= {(long)0xffffffffffffffffL, (long)0xffffffffffffffffL, (long)0x0L, (long)0x0L
};
static final long[] charMaskJb= {0x3fffffffffffL, (long)0x0L, (long)0x0L, (long)0x0L
};
public KQMLMessageTokenManager(JavaCharStream stream){
   input_stream = stream;
}
/**
 * Starts in lexState, which SwitchTo checks against the six states.
 */
public KQMLMessageTokenManager(JavaCharStream stream, int lexState){
   this(stream);
   SwitchTo(lexState);
}
/**
 * Reuses this instance on a new stream: clears match counters, returns to initialLexState and
 * resets the NFA marks.
 */
public void ReInit(JavaCharStream stream)
{
   stateCount = 0;
   matchLength = 0;
   lexState = initialLexState;
   input_stream = stream;
   resetStates();
}
/**
 * Sets stateGeneration to Integer.MIN_VALUE + 1 and every stateSeen slot to MIN_VALUE, so no state
 * counts as already seen.
 */
private final void resetStates()
{
   stateGeneration = -2147483647;
   int i = 10;
   do  { stateSeen[--i] = Integer.MIN_VALUE; } while (i > 0);
}
public void ReInit(JavaCharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}
/**
 * Valid states are 0 to 5, one per lexStateNames entry; any other value throws TokenMgrError.
 */
public void SwitchTo(int lexState)
{
   if (lexState >= 6 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
   else
      this.lexState = lexState;
}
/**
 * Fixed image per token kind; a null entry makes jjFillToken take the image from the stream.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, "\0", "'", "`", ":", "(", ")", ",", null, null, null, null, null, null, null,
null, null, null, null, null, };
public static final String[] lexStateNames = {
   "DEFAULT",
   "BeginFixedString",
   "NoFixedStringEnd",
   "FixedStringEnd",
   "HavingFixedString",
   "ProcessingFixedString",
};
/**
 * State entered after each kind, -1 for none: kind 20 enters state 1 and kind 22 returns to state
 * 0.
 */
public static final int[] jjnewLexState = {
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, 0, -1, -1, 
};
/**
 * Bit k stands for kind k. getNextToken returns kinds set in jjtoToken and drops kinds set in
 * jjtoSkip; any other kind continues the current token.
 */
static final long[] jjtoToken = {
   0x483fc1L, 
};
static final long[] jjtoSkip = {
   0x3eL, 
};
static final long[] jjtoSpecial = {
   0x1b00000L, 
};
/**
 * Indices 0–2 are the quoted-string body, 3–6 the body plus state 6, and 7–9 the escape states.
 */
static final int[] transitionTargets = {
   1, 2, 4, 1, 2, 6, 4, 3, 5, 7, 
};
protected JavaCharStream input_stream;
private final int[] stateSeen = new int[10]; 
/**
 * Two halves of ten hold the current and the next NFA states; stateSeen holds one generation mark
 * per state.
 */
private final int[] stateStack = new int[20];
int stateCount;
int stateGeneration;
/**
 * Text of the token being built across partial matches; nulled at each token start.
 */
StringBuffer imageBuffer;
int tokenLength;
int lexState = 0;
int matchedLength;
int matchLength;
int tokenKind;
int initialLexState = 0;
protected Token jjFillToken()
{
   Token t = Token.newToken(tokenKind);
   t.kind = tokenKind;
   String curTokenImage = jjstrLiteralImages[tokenKind];
   t.image = (curTokenImage == null ?
      input_stream.GetImage() : curTokenImage);
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}
/**
 * Each outer pass starts a token. The inner loop runs the matcher for lexState, then returns a
 * token, restarts after a skip, or runs handleLexAction and keeps reading so the next match
 * extends the same token. End of input at a token start yields a kind 0 token.
 */
public Token getNextToken()
{
  Token matchedToken;
  int kind = 0;
   EOFLoop :
  do
  {
   try   { curChar = input_stream.BeginToken(); }
   catch(IOException e)
   {
      tokenKind = 0;
      return jjFillToken();
   }
   imageBuffer = null;
   tokenLength = 0;

   MoreLoop :
   for (;;)
   {
   switch (lexState)
   {
   case 0:
      try { input_stream.backup(0);
         // Each leading character in this mask starts a fresh token; end of input here restarts
         // the outer loop, which then yields kind 0.
         while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
            curChar = input_stream.BeginToken();
      }
      catch (IOException e1) { continue EOFLoop; }
      tokenKind = Integer.MAX_VALUE;
      matchLength = 0;
      matchedToken = null;
      kind = matchDefaultState();
      break;
   case 1:
      tokenKind = Integer.MAX_VALUE;
      matchLength = 0;
      matchedToken = null;
      kind = matchFixedStringState();
      break;
   case 2:
      tokenKind = Integer.MAX_VALUE;
      matchLength = 0;
      matchedToken = null;
      kind = matchNoFixedStringEnd();
      // These matchers accept nothing, so one consumed character becomes kind 22 (kind 24 in state
      // 5).
      if (matchLength == 0 && tokenKind > 22)
         tokenKind = 22;
      break;
   case 3:
      tokenKind = Integer.MAX_VALUE;
      matchLength = 0;
      matchedToken = null;
      kind = matchProcessingFixedString();
      if (matchLength == 0 && tokenKind > 22)
         tokenKind = 22;
      break;
   case 4:
      tokenKind = Integer.MAX_VALUE;
      matchLength = 0;
      matchedToken = null;
      kind = matchFixedString();
      break;
   case 5:
      tokenKind = Integer.MAX_VALUE;
      matchLength = 0;
      matchedToken = null;
      kind = matchNothing();
      if (matchLength == 0 && tokenKind > 24)
         tokenKind = 24;
      break;
   default:
      break;
   }
     if (tokenKind != Integer.MAX_VALUE)
     {
        // Back up characters read past the accept: two reads with matchLength 0 return 2, so one
        // character goes back.
        if (matchLength + 1 < kind)
           input_stream.backup(kind - matchLength - 1);
        if ((jjtoToken[tokenKind >> 6] & (1L << (tokenKind & 077))) != 0L)
        {
           matchedToken = jjFillToken();
           handleSpecialToken(matchedToken);
           if (jjnewLexState[tokenKind] != -1)
              lexState = jjnewLexState[tokenKind];
           return matchedToken;
        }
        else
        {
           if ((jjtoSkip[tokenKind >> 6] & (1L << (tokenKind & 077))) != 0L)
           {
              if (jjnewLexState[tokenKind] != -1)
                 lexState = jjnewLexState[tokenKind];
              break;
           }
        }
        // handleLexAction folds the matched text into imageBuffer and may switch states; the next
        // character then begins the next piece. End of input here falls through to the error.
        handleLexAction();
        if (jjnewLexState[tokenKind] != -1)
           lexState = jjnewLexState[tokenKind];
        kind = 0;
        tokenKind = Integer.MAX_VALUE;
        try {
           curChar = input_stream.readChar();
           continue;
        }
        catch (IOException e1) { }
     }
     // With no match, the error points just past the text read, one column on (or a new line after
     // a line break) when input has ended.
     int error_line = input_stream.getEndLine();
     int error_column = input_stream.getEndColumn();
     String error_after = null;
     boolean EOFSeen = false;
     try   { input_stream.readChar(); input_stream.backup(1); }
     catch (IOException e1) {
        EOFSeen = true;
        error_after = kind <= 1 ? "" : input_stream.GetImage();
        if (curChar == '\n' || curChar == '\r') {
           error_line++;
           error_column = 0;
        }
        else
           error_column++;
     }
     if (!EOFSeen) {
        input_stream.backup(1);
        error_after = kind <= 1 ? "" : input_stream.GetImage();
     }
     throw new TokenMgrError(EOFSeen, lexState, error_line, error_column, error_after, curChar, 0);
   }
  }
  while(true);
}
/**
 * Adds the accepted length to tokenLength and, for kinds 21, 23 and 24, moves pending text into
 * imageBuffer and drives the counted-string states. Example: '#' (kind 20, no case) then '3' as
 * kind 21 gives tokenLength 2 and "#3", and substring(1) parses to 3, so state 4 follows. A
 * remainder that is not an int makes parseInt throw NumberFormatException.
 */
void handleLexAction() {
   tokenLength += (matchedLength = matchLength + 1);
   switch (tokenKind) {
      case 21:
         if (imageBuffer == null)
            imageBuffer = new StringBuffer(new String(input_stream.GetSuffix(tokenLength)));
         else
            imageBuffer.append(input_stream.GetSuffix(tokenLength));
         tokenLength = 0;
   {
   remainingFixedCount = Integer.parseInt(imageBuffer.substring(1,imageBuffer.length()));
   if( remainingFixedCount <= 0)
      SwitchTo(2); // NoFixedStringEnd
   else
      SwitchTo(4); // HavingFixedString
   }
         break;
      case 23:
         if (imageBuffer == null)
            imageBuffer = new StringBuffer(new String(input_stream.GetSuffix(tokenLength)));
         else
            imageBuffer.append(input_stream.GetSuffix(tokenLength));
         tokenLength = 0;
   {
   // With count 3, state 5 takes two characters and brings the count to 1; the third character, in
   // state 3, ends the token. A count of 1 goes straight to state 3.
   if(remainingFixedCount ==1)
      SwitchTo(3); // FixedStringEnd
   else
      SwitchTo(5); // ProcessingFixedString
   }
         break;
      case 24:
         if (imageBuffer == null)
            imageBuffer = new StringBuffer(new String(input_stream.GetSuffix(tokenLength)));
         else
            imageBuffer.append(input_stream.GetSuffix(tokenLength));
         tokenLength = 0;
   {
   remainingFixedCount--;
   if( remainingFixedCount ==1)
      SwitchTo(3); // FixedStringEnd
   }
         break;
      default :
         break;
   }
}
/**
 * Runs only for returned tokens. For kind 22 it appends the final character to imageBuffer and
 * clears remainingFixedCount before jjnewLexState returns to state 0.
 */
void handleSpecialToken(Token matchedToken) {
   switch (tokenKind) {
      case 22:
         if (imageBuffer == null)
            imageBuffer = new StringBuffer(new String(input_stream.GetSuffix(tokenLength + (matchedLength = matchLength + 1))));
         else
            imageBuffer.append(input_stream.GetSuffix(tokenLength + (matchedLength = matchLength + 1)));
   {
   if(lexState == 2 && imageBuffer.charAt(imageBuffer.length() - 1)!= '\"')
      SwitchTo(0); // DEFAULT
   remainingFixedCount = 0;
   }
         break;
      default :
         break;
   }
}
}
